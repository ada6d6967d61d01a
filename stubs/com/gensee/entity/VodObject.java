/*
 * Stand-in for the Gensee SDK's com.gensee.entity.VodObject: the details of a recorded class. The
 * callers only name the type (VodSite.OnVodListener.onVodDetail).
 */
package com.gensee.entity;

public class VodObject
{
}
