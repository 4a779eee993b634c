package com.lorvotor.faces.shared.event;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One event sent by the client script: the client id of its target, its name and its arguments
 * (name to value, a bare argument name having the empty value). See FacesContextHelper for the wire
 * format.
 */
public class ClientEvent {

	private final String targetId;
	private final String eventName;
	private final Map arguments;

	public ClientEvent(String targetId, String eventName, Map arguments) {
		this.targetId = targetId;
		this.eventName = eventName;
		this.arguments = arguments == null ? Collections.EMPTY_MAP : new LinkedHashMap(arguments);
	}

	public String getTargetId() {
		return targetId;
	}

	public String getEventName() {
		return eventName;
	}

	/**
	 * The argument's value, "" for a bare name, null when the event has no such argument.
	 */
	public String getEventArgument(String name) {
		return (String) arguments.get(name);
	}
}
