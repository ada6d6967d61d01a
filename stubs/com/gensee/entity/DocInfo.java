/*
 * Stand-in for the Gensee SDK's com.gensee.entity.DocInfo: a document of a recorded class. The
 * callers only name the type (VODPlayer.OnVodPlayListener).
 */
package com.gensee.entity;

public class DocInfo {
}
