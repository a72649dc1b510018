package com.teldarel.framework.connectors;

/**
 * Turns a connector's raw result (a response body, query results...) into a model.
 */
public interface Converter<From, To> {

    To convert(From from) throws Exception;
}
