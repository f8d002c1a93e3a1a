/*
 * Part of the backend stand-in (see BackendServer): family-doctor signing: teams, service bags, prices, contracts.
 */
package server;

class Signing {
    Signing(final BackendServer server) {
    }
}
