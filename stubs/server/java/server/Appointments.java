/*
 * Part of the backend stand-in (see BackendServer): hospital appointments.
 */
package server;

class Appointments {
    Appointments(final BackendServer server) {
    }
}
