package com.rentanix.adlib.http;

public enum HttpMethod {
    POST, GET
}
