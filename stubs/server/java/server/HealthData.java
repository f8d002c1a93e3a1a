/*
 * Part of the backend stand-in (see BackendServer): residents' health-device readings.
 */
package server;

class HealthData {
    HealthData(final BackendServer server) {
    }
}
