package kr.co.sysavan.ssgamelib;

/**
 * Called once the movie has rendered its first frame (RenderStartChecker).
 */
public interface SSMoviePlayer$OnRenderStartAtFirst {
	void onRenderStartFromFirst();
}
