/*
 * Stand-in for the Gensee VOD SDK (not served by any registry): a question and answer of a
 * recording. None arrive here.
 */
package com.gensee.entity;

public class QAMsg {
}
