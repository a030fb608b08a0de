/*
 * Exercises HelloCount by calling init and doGet on a fresh servlet whose config, request and
 * response are dynamic proxies, each answering every call through one lambda. The page is captured
 * in a StringWriter, and the greeting occurrences in it are counted.
 */
package servlets;

import static org.junit.Assert.*;

import java.io.*;
import java.lang.reflect.Proxy;
import java.util.function.Function;

import javax.servlet.ServletConfig;
import javax.servlet.annotation.*;
import javax.servlet.http.*;

import org.junit.Test;

public class HelloCountTest {
	private static final String NOTICE = "You entered invalid numeric data: using default count";
	private static final WebInitParam DEFAULT = HelloCount.class.getAnnotation(WebServlet.class).initParams()[0];

	@Test
	public void givenCount() throws Exception {
		String page = get(DEFAULT.name(), DEFAULT.value(), "3");
		assertEquals(3, lines(page));
		assertFalse(page.contains(NOTICE));
	}

	@Test
	public void invalidCountGivesDefault() throws Exception {
		String page = get(DEFAULT.name(), DEFAULT.value(), "abc");
		assertTrue(page.contains(NOTICE));
		assertEquals(Integer.parseInt(DEFAULT.value()), lines(page));
	}

	@Test
	public void invalidDefaultCountLeavesOne() throws Exception {
		assertEquals(1, lines(get(DEFAULT.name(), "x", "abc")));
	}

	private static String get(String initName, String initValue, String count) throws Exception {
		HelloCount servlet = new HelloCount();
		// Returns initValue only when the first argument equals initName, and null for every other
		// call.
		servlet.init(proxy(ServletConfig.class, name -> initName.equals(name) ? initValue : null));
		StringWriter page = new StringWriter();
		servlet.doGet(proxy(HttpServletRequest.class, name -> "HelloCount".equals(name) ? count : null),
				proxy(HttpServletResponse.class, arg -> new PrintWriter(page)));
		return page.toString();
	}

	private static <T> T proxy(Class<T> type, Function<Object, Object> answer) {
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type},
				(p, m, args) -> answer.apply(args == null ? null : args[0])));
	}

	private static int lines(String page) {
		// The limit of -1 keeps trailing empty pieces, so a greeting at the very end still counts:
		// three greetings give four pieces, hence 3.
		return page.split("Hello, <b>world</b>", -1).length - 1;
	}
}
