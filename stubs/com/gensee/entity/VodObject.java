/*
 * Stand-in for the Gensee VOD SDK (not served by any registry): the details of a recording on
 * the server. None arrive here.
 */
package com.gensee.entity;

public class VodObject {
}
