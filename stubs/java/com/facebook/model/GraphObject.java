/*
 * Stand-in for the Facebook Android SDK 3.x GraphObject: a typed view of a JSON object. The
 * Factory makes a proxy for a GraphObject interface whose getX/setX methods read and write the
 * property x_in_snake_case (getFirstName reads "first_name").
 */
package com.facebook.model;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.json.JSONObject;

/**
 * The proxy handles getInnerJSONObject, getProperty and setProperty on the backing JSONObject,
 * maps other no-argument getters and one-argument setters to their snake_case property, and passes
 * any other call to the JSONObject itself.
 */
public interface GraphObject {
	Object getProperty(String propertyName);

	void setProperty(String propertyName, Object propertyValue);

	JSONObject getInnerJSONObject();

	final class Factory {
		public static GraphObject create(JSONObject json) {
			return create(json, GraphObject.class);
		}

		public static <T extends GraphObject> T create(Class<T> graphObjectClass) {
			return create(new JSONObject(), graphObjectClass);
		}

		private static <T extends GraphObject> T create(final JSONObject json, Class<T> graphObjectClass) {
			return graphObjectClass.cast(Proxy.newProxyInstance(graphObjectClass.getClassLoader(), new Class<?>[] { graphObjectClass },
					new InvocationHandler() {
						@Override
						public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
							String name = method.getName();
							if (name.equals("getInnerJSONObject")) {
								return json;
							} else if (name.equals("getProperty")) {
								return json.opt((String) args[0]);
							} else if (name.equals("setProperty")) {
								json.put((String) args[0], args[1] instanceof GraphObject ? ((GraphObject) args[1]).getInnerJSONObject() : args[1]);
								return null;
							} else if (name.startsWith("get") && args == null) {
								return json.opt(propertyName(name));
							} else if (name.startsWith("set") && args != null && args.length == 1) {
								json.put(propertyName(name), args[0]);
								return null;
							}
							return method.invoke(json, args);
						}
					}));
		}

		private static String propertyName(String methodName) {
			return methodName.substring(3).replaceAll("([a-z0-9])([A-Z])", "$1_$2").toLowerCase();
		}
	}
}
