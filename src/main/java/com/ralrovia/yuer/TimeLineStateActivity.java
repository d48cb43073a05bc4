package com.ralrovia.yuer;

/**
 * The details page for a reminder. Its callers commit only event_id, so the event name and title
 * left in the preferences may belong to another event: it always shows the remind_event text.
 */
public class TimeLineStateActivity extends time_line_details {

	@Override
	protected String getEventName() {
		return "remind_event";
	}

	@Override
	protected String getEventTitle() {
		return "";
	}
}
