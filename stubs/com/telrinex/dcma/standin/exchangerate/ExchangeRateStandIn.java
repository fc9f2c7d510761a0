/*
 * STAND-IN for the exchange-rate service that UpdateCurrencyExchangeRatesImpl calls (setting exchange_rates.api_url,
 * default http://currencies.apps.grandtrunk.net/getlatest/). It answers GET <base>/getlatest/<FROM>/<TO> with the
 * latest rate as plain text on one line, e.g. "0.92", or "False" when it has none, from a rate table it holds.
 */
package com.telrinex.dcma.standin.exchangerate;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A small HTTP server on 127.0.0.1 that answers exchange-rate requests from its rate table: the rate of a pair
 * FROM/TO in the table, the reciprocal of the rate of TO/FROM, 1 for a currency to itself, and "False" for any other
 * pair or path.
 * <p>
 * Usage: ExchangeRateStandIn PORT [RATES_FILE | FROM/TO=RATE ...] where PORT 0 takes a free port, and RATES_FILE is a
 * properties file of FROM/TO=RATE lines, e.g. USD/EUR=0.92. The server prints its base URL, the value for
 * exchange_rates.api_url.
 */
public final class ExchangeRateStandIn {

	/**
	 * Path the requests come to; the currency codes follow it.
	 */
	public static final String CONTEXT_PATH = "/getlatest/";

	/**
	 * Answer for a pair without a rate.
	 */
	public static final String NO_RATE = "False";

	private static final String PAIR_SEPARATOR = "/";

	private static final int HTTP_OK = 200;

	/**
	 * Rates by pair, e.g. "USD/EUR" to 0.92.
	 */
	private final Map<String, Double> rates = new ConcurrentHashMap<String, Double>();

	private HttpServer server;

	/**
	 * Sets the rate of a pair; the server answers with it from then on.
	 * 
	 * @param fromCode {@link String} e.g. USD
	 * @param toCode {@link String} e.g. EUR
	 * @param rate double units of TO per unit of FROM
	 */
	public void setRate(final String fromCode, final String toCode, final double rate) {
		rates.put(fromCode + PAIR_SEPARATOR + toCode, rate);
	}

	/**
	 * Starts the server on 127.0.0.1.
	 * 
	 * @param port int the port, or 0 for a free one
	 * @throws IOException if the port cannot be bound
	 */
	public void start(final int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext(CONTEXT_PATH, this::answer);
		server.start();
	}

	/**
	 * @return {@link String} the base URL the currency codes are appended to, e.g. http://127.0.0.1:4711/getlatest/
	 */
	public String getBaseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + CONTEXT_PATH;
	}

	/**
	 * Stops the server.
	 */
	public void stop() {
		server.stop(0);
	}

	/**
	 * @param fromCode {@link String}
	 * @param toCode {@link String}
	 * @return {@link String} the rate of the pair as text, or {@link #NO_RATE}
	 */
	String getAnswer(final String fromCode, final String toCode) {
		String answer = NO_RATE;
		final Double rate = rates.get(fromCode + PAIR_SEPARATOR + toCode);
		final Double reverseRate = rates.get(toCode + PAIR_SEPARATOR + fromCode);
		if (null != rate) {
			answer = Double.toString(rate);
		} else if (null != reverseRate && reverseRate > 0) {
			answer = Double.toString(1 / reverseRate);
		} else if (fromCode.equals(toCode)) {
			answer = Double.toString(1d);
		}
		return answer;
	}

	private void answer(final HttpExchange exchange) throws IOException {
		final String[] codes = exchange.getRequestURI().getPath().substring(CONTEXT_PATH.length()).split(PAIR_SEPARATOR);
		final String answer = 2 == codes.length && !codes[0].isEmpty() && !codes[1].isEmpty() ? getAnswer(codes[0], codes[1])
				: NO_RATE;
		final byte[] body = (answer + "\n").getBytes(StandardCharsets.US_ASCII);
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=US-ASCII");
		exchange.sendResponseHeaders(HTTP_OK, body.length);
		try (OutputStream responseBody = exchange.getResponseBody()) {
			responseBody.write(body);
		}
	}

	/**
	 * Starts the stand-in and runs until the process ends.
	 * 
	 * @param args {@link String}[] PORT [RATES_FILE | FROM/TO=RATE ...]
	 * @throws IOException if the rates file cannot be read or the port bound
	 */
	public static void main(final String[] args) throws IOException {
		if (args.length < 1) {
			throw new IllegalArgumentException("Usage: ExchangeRateStandIn PORT [RATES_FILE | FROM/TO=RATE ...]");
		}
		final Properties table = new Properties();
		for (int index = 1; index < args.length; index++) {
			if (args[index].contains("=")) {
				table.setProperty(args[index].substring(0, args[index].indexOf('=')), args[index].substring(args[index]
						.indexOf('=') + 1));
			} else {
				try (InputStream input = new FileInputStream(args[index])) {
					table.load(input);
				}
			}
		}
		final ExchangeRateStandIn rateServer = new ExchangeRateStandIn();
		for (final String pair : table.stringPropertyNames()) {
			final String[] codes = pair.trim().split(PAIR_SEPARATOR);
			rateServer.setRate(codes[0], codes[1], Double.parseDouble(table.getProperty(pair).trim()));
		}
		rateServer.start(Integer.parseInt(args[0]));
		System.out.println("Exchange-rate stand-in: -Dexchange_rates.api_url=" + rateServer.getBaseUrl());
	}
}
