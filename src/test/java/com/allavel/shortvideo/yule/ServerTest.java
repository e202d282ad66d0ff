package com.allavel.shortvideo.yule;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import stubs.host.MakerServer;

/** Runs the server replacement for a test class, with the JVM's HTTP proxy pointed at it. */
public abstract class ServerTest {

	/**
	 * Static and shared by all tests of a class, so its log gathers every test's requests.
	 */
	static MakerServer server;

	@BeforeClass
	public static void startServer() {
		server = MakerServer.start(0);
		Start.proxy(server.getPort());
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}
}
