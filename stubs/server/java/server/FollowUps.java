/*
 * Part of the backend stand-in (see BackendServer): follow-up visits and management plans.
 */
package server;

class FollowUps {
    FollowUps(final BackendServer server) {
    }
}
