/*
 * Exposes one public mutable list of request handles and does no locking of its own.
 */
package common;

import java.util.ArrayList;
import java.util.List;

import requests.RequestHandle;

/** Keeps the handles of the request listeners still running. */
public final class RequestMonitor {
    public final List<RequestHandle> listeners = new ArrayList<>();
}
