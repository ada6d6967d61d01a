/*
 * Stand-in for the Gensee SDK's com.gensee.card.Card: an answer card a host publishes. The callers
 * only name the type (IVoteCallBack.onCardPublish); the stand-in room publishes none.
 */
package com.gensee.card;

public class Card {
}
