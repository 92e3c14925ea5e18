// Stand-in for the Tina HTTP library API (com.tpa.client.tina), written from this app's callers.
package com.tpa.client.tina.enu;

public enum FilterCode {
    SUCCESS
}
