/*
 * Turns key/value string events from the 3D engine view into loader actions and numbered status
 * reports. Null keys and values are treated as empty strings before matching, and each key picks
 * one branch. play, actn and expend mostly report category 100, 200 or 300 statuses, gyro, mic and
 * vr report category 500 statuses (vr also switches the rotation sensor), and layout sets the
 * touch and button regions. Each status goes through loader.listener only when it is set, and
 * onEvent returns 0 for every input.
 */
package kr.co.dravibex;

import com.rentanix.adlib.adrra.trid.TridEventListener;
import com.rentanix.adlib.dravibex.storage.DravibexLog;

/**
 * 어플엔진 이벤트 들어오다.
 */
final class DravibexEventListener implements TridEventListener {

	/**
	 * The loader whose listener, handler, view and sensors every event acts on.
	 */
	final DravibexViewLoader loader;

	DravibexEventListener(final DravibexViewLoader loader) {
		this.loader = loader;
	}

	
	@Override
	public final int onEvent(String key, String value) {
		String tmpkey = "";
		String tmpvalue = "";
		if (key != null) {
			tmpkey = key;
		}

		if (value != null) {
			tmpvalue = value;
		}

		DravibexLog.info("key : " + tmpkey);
		DravibexLog.info("value : " + tmpvalue);

		// tap and ready both call sendStartToWeb; ready also reports (100, "2") and sends message
		// 100 to mainHandler.
		if (tmpkey.equals("play")) {
			if (tmpvalue.equals("tap")) {
				this.loader.sendStartToWeb();
			} else if (tmpvalue.equals("ready")) {
				this.loader.sendStartToWeb();

				if (this.loader.listener != null) {
					this.loader.listener.onStatusChanged(100, "2");
				}

				this.loader.mainHandler.sendEmptyMessage(100);
				DravibexLog.debug("ready");
			} else if (tmpvalue.equals("end")) {
				if (this.loader.listener != null) {
					this.loader.listener.onStatusChanged(100, "4");
				}
				DravibexLog.debug("end");
			} else if (tmpvalue.equals("getDataPath")) {
				// getDataPath is answered by sending the view a getData event that carries
				// loader.pendingData.
				this.loader.glView.sendEvent("getData",
						this.loader.pendingData);
			}
		} else if (tmpkey.equals("actn")) {
			// An empty value is only logged; close reports (300, "0"), and any other value is
			// passed on unchanged with code 200.
			if (tmpvalue.equals("")) {
				DravibexLog.error("value does not exist");
			} else if (tmpvalue.equals("close")) {
				if (this.loader.listener != null) {
					this.loader.listener.onStatusChanged(300, "0");
				}
			} else {
				if (this.loader.listener != null) {
					this.loader.listener.onStatusChanged(200, tmpvalue);
				}
			}
		} else if (tmpkey.equals("expend")) {
			// A value other than start or complete gets no report.
			if (tmpvalue.equals("")) {
				DravibexLog.error("value does not exist");
			} else if (tmpvalue.equals("start")) {
				if (this.loader.listener != null) {
					this.loader.listener.onStatusChanged(100, "10");
				}
			} else if (tmpvalue.equals("complete")) {
				if (this.loader.listener != null) {
					this.loader.listener.onStatusChanged(100, "11");
				}
			}
		} else if (tmpkey.equals("layout")) {
			// Example: "0,0.8,1,1" splits into four parts, which all go to setTouchRegion, and the
			// second, 0.8, also goes to setButtonRegion. Any other count is ignored, and a part
			// that is not a number makes Float.valueOf throw out of onEvent.
			if (!tmpvalue.equals("")) {
				final String[] touchregion = tmpvalue.split(",");
				if (touchregion.length == 4) {
					this.loader.glView.setTouchRegion(
							Float.valueOf(touchregion[0]),
							Float.valueOf(touchregion[1]),
							Float.valueOf(touchregion[2]),
							Float.valueOf(touchregion[3]));
					this.loader.setButtonRegion(Float
							.valueOf(touchregion[1]));
				}
			}
		} else if (tmpkey.equals("point")) {
			// point 이벤트는 처리하지 않는다.
		} else if (tmpkey.equals("gyro")) {
			// gyro on and off report (500, "1") and (500, "2"); other values are ignored.
			if (tmpvalue.equals("")) {
				DravibexLog.error("value does not exist");
			} else if (tmpvalue.equals("on")) {
				if (this.loader.listener != null) {
					this.loader.listener.onStatusChanged(500, "1");
				}
			} else if (tmpvalue.equals("off")) {
				if (this.loader.listener != null) {
					this.loader.listener.onStatusChanged(500, "2");
				}
			}
		} else if (tmpkey.equals("mic")) {
			// mic on and off report (500, "3") and (500, "4").
			if (tmpvalue.equals("")) {
				DravibexLog.error("value does not exist");
			} else if (tmpvalue.equals("on")) {
				if (this.loader.listener != null) {
					this.loader.listener.onStatusChanged(500, "3");
				}
			} else if (tmpvalue.equals("off")) {
				if (this.loader.listener != null) {
					this.loader.listener.onStatusChanged(500, "4");
				}
			}
		} else if (tmpkey.equals("vr")) {
			if (tmpvalue.equals("")) {
				DravibexLog.error("value does not exist");
			} else if (tmpvalue.equals("on")) {
				// vr on registers the rotation-vector sensor before reporting (500, "5"); off
				// unregisters it and reports "6".
				this.loader
						.registerSensor("ROTATION_VECTOR");
				if (this.loader.listener != null) {
					this.loader.listener.onStatusChanged(500, "5");
				}
			} else if (tmpvalue.equals("off")) {
				this.loader.unregisterSensor();
				if (this.loader.listener != null) {
					this.loader.listener.onStatusChanged(500, "6");
				}
			}
		} else {
			// Keys not matched above are logged together with their value.
			DravibexLog.error("Unknown key : " + tmpkey + " (value : "
					+ tmpvalue + ")");
		}
		return 0;
	}
}
