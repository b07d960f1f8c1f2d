/*
 * Stand-in for the Gensee VOD SDK (not served by any registry): a broadcast message of a
 * recording. None arrive here.
 */
package com.gensee.entity;

public class BroadCastMsg {
}
