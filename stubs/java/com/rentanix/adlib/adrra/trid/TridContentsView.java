/*
 * Stand-in for the 3D ad engine's contents view (see TridEngineLoader). gotoApp loads a contents
 * package: a text file whose first line starts with "TRID", followed by "key=value" lines, the
 * events the contents report when touched. A loaded package reports ("play", "ready"); a touch
 * reports ("play", "tap") and then the package's events, where isTouchAllowed lets it through.
 * Nothing is drawn.
 */
package com.rentanix.adlib.adrra.trid;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class TridContentsView extends TridEngineView {
	protected final TridEventListener listener;
	private final List<String[]> touchEvents = new ArrayList<String[]>();

	public TridContentsView(Context context, TridEventListener listener, String enginePath, boolean isLocalEngine) {
		super(context);
		this.listener = listener;
	}

	@Override
	public void gotoApp(String path) {
		super.gotoApp(path);
		touchEvents.clear();
		try {
			List<String> lines = Files.readAllLines(new File(path).toPath());
			if (lines.isEmpty() || !lines.get(0).startsWith("TRID")) {
				return;
			}
			for (String line : lines.subList(1, lines.size())) {
				int eq = line.indexOf('=');
				if (eq > 0) {
					touchEvents.add(new String[] { line.substring(0, eq), line.substring(eq + 1) });
				}
			}
		} catch (Exception e) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onEvent("play", "ready");
			}
		});
	}

	public boolean isTouchAllowed(MotionEvent event) {
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isTouchAllowed(event)) {
			return false;
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			listener.onEvent("play", "tap");
			for (String[] e : touchEvents) {
				listener.onEvent(e[0], e[1]);
			}
		}
		return true;
	}
}
