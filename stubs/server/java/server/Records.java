/*
 * Part of the backend stand-in (see BackendServer): health records, archives, regions and committees.
 */
package server;

class Records {
    Records(final BackendServer server) {
    }
}
