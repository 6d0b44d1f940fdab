package kr.co.sysavan.ssgamelib.unity;

/**
 * The Unity host's callback: calls func of the Unity object named listener with arg.
 */
public interface SSUnityCBHandler {
	void CallFunc(String listener, String func, String arg);
}
