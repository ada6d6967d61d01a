/*
 * Public-field record whose equality, hash and ordering use only messageId: messages with the same
 * id count as duplicates in sets and maps whatever their text, and compareTo subtracts ids, so 3
 * against 7 gives -4 and sorting is ascending.
 */
package com.solvito.tiku.info;

public class Message implements Comparable<Message> {
	public int messageId;
	public String headUrl;
	public String text="";
	public String create_time;
	public String userId;
	public String picUrl;
	public int isReply;
	
	@Override
	public boolean equals(Object msg) {
		return this.messageId == ((Message)msg).messageId;
        
    }
	
	@Override
	public int hashCode() {
		
		return messageId;
	}

	@Override
	public int compareTo(Message another) {
		
		return this.messageId - another.messageId ;
	}
}
