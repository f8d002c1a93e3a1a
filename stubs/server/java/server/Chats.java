/*
 * Part of the backend stand-in (see BackendServer): chat: common words, inquiry forms, symptom forms and first-aid pages.
 */
package server;

class Chats {
    Chats(final BackendServer server) {
    }
}
