/*
 * Lets Redis run one command against a connection and return its result with the caller's own
 * type.
 */
package com.syreren;

import redis.clients.jedis.Jedis;

/**
 * Callback that Redis.executeCmd runs with a borrowed connection. The caller closes that
 * connection, not the handler.
 */
interface ResultHandler<T> {

	T handle(Jedis jedis);

}
