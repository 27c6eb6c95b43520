/*
 * Plain holder for one receiver entry: class name, priority and action list.
 */
package app.receiver;

import java.util.List;

/**
 * A receiver entry read from the plugin manifest: its class, the first filter's priority and
 * actions.
 */
public class ReceiverInfo {
    public String name;
    public int priority;
    public List<String> actions;
}
