package com.google.android.gms.common;

import java.util.Arrays;

final class cm extends l {
  private final byte[] a;

  // The superclass only receives the first 25 bytes; the full array is kept here.
  cm(byte[] bytes) {
    super(Arrays.copyOfRange(bytes, 0, 25));
    a = bytes;
  }

  @Override
  final byte[] a() {
    return a;
  }
}
