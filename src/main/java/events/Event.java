package events;

/** What goes over a web page's EventSource: the page's events (webevents.*) and the actions asked of it (action.*). */
public abstract class Event {
}
