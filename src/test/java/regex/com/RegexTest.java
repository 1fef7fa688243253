package regex.com;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class RegexTest {

	@Test
	void loginKeyFromPastedCookiesOrBareValue() {
		assertEquals("abc123", Regex.toLoginKey("uid=9; _GEWZxdbe2H2bte4N=abc123; announceGlobal=1"));
		assertEquals("abc123", Regex.toLoginKey(" abc123\n"));
	}
}
