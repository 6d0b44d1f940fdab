package com.dormeza.social;

import com.facebook.model.GraphObject;

/**
 * Open Graph object that the plug-in attaches to an action; its page is given by the url.
 */
public interface EziOpenGraphObject extends GraphObject {
	void setUrl(String url);
}
