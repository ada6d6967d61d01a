/*
 * Stand-in for the Gensee SDK's com.gensee.vote.VoteGroup: a vote a host publishes. The callers
 * only name the type (IVoteCallBack); the stand-in room publishes none.
 */
package com.gensee.vote;

public class VoteGroup {
}
