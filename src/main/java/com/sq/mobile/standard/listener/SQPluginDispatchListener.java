/*
 * An empty type: it declares no methods for callers to implement.
 */
package com.sq.mobile.standard.listener;

public interface SQPluginDispatchListener {
}
