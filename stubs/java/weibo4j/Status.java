// Stands in for weibo4j.Status of Sina's old weibo4j client: one posted micro blog.
package weibo4j;

public class Status {
	private final String text;
	private final User user;

	public Status(String text, User user) {
		this.text = text;
		this.user = user;
	}

	public String getText() {
		return text;
	}

	public User getUser() {
		return user;
	}
}
