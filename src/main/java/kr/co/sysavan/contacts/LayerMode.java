/*
 * Int codes for a view's layer type, returned by AppContext.getLayerMode. values() returns a clone
 * of VALUES, so callers cannot change the shared array.
 */
package kr.co.sysavan.contacts;

/*
	View의 layer type. 
*/
public final class LayerMode {
    private LayerMode(String x, int y) {
        
    }
    public static final int LAYER_HARDWARE = 1;
    public static final int LAYER_SOFTWARE = 2;
    public static final int LAYER_NONE = 3;
    private static final int[] VALUES = new int[] {
            LayerMode.LAYER_HARDWARE, LayerMode.LAYER_SOFTWARE, LayerMode.LAYER_NONE
        };

    private static int[] values() {
        return VALUES.clone();
    }
}
