/*
 * Serves GET requests with an HTML page that repeats a greeting as many times as the "HelloCount"
 * query parameter asks, or else uses a default count read once from the "default-count" init
 * parameter in init.
 */
package servlets;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.annotation.WebInitParam;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@WebServlet(urlPatterns = {"/HelloCount"}, initParams = { 
		@WebInitParam(name = "default-count", value = "5") })

public class HelloCount extends HttpServlet {
	private static final long serialVersionUID = 1L;
    
	// Shared by all requests and written only in init; it stays 1 if the init parameter cannot be
	// parsed.
	private int count = 1;
	
    public void init() throws ServletException {
    	String s = this.getServletConfig().getInitParameter("default-count");
    	try {
    		count = Integer.parseInt(s);
    	} catch (NumberFormatException e) {
    		// could not read the init parameter, so
    		// an alternative is to simply write a
    		// warning:
        	System.out.println("Error reading init parameter");
    	}
    }
    
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		response.setContentType("text/html");
		PrintWriter out = response.getWriter();
		out.println("<html><body>\n");
		int count = 1;
		String countString = request.getParameter("HelloCount");
		try {
			// A missing parameter gives null, which parseInt also rejects, so the default is used;
			// a zero or negative count prints no greetings.
			count = Integer.parseInt(countString);
		} catch (NumberFormatException e) {
			// The local count shadows the field, so "this." is needed to reach the init default.
			count = this.count;
			out.println("<p>You entered invalid numeric data: using default count</p>");
		}
		
		for (int i = 0; i < count; ++i) {
			out.println("<p>Hello, <b>world</b></p>");
		}
		out.println("</body></html>");
	}

}
