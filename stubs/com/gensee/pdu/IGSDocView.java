/*
 * Stand-in for the Gensee VOD SDK (not served by any registry): the doc view the doc events
 * name.
 */
package com.gensee.pdu;

public interface IGSDocView {
}
