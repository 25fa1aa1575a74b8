package com.tortafen.model.tmc;

/**
 * Common type of the traffic events (city events, notices, accident-prone spots) that a route
 * part can carry.
 */
public class BaseEvent {
}
