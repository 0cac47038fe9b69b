/*
 * Subclass of AbsChatMessage that adds no fields or methods of its own.
 */
package com.branolia.courselib.muti;

public class PublicChatMessage extends AbsChatMessage {
}
