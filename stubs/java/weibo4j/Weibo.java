// Stands in for weibo4j.Weibo, the client of Sina's old weibo4j library. Sina's servers cannot be had here:
// sign-in accepts any non-empty name and password, posts are kept in memory, and search looks through them.
package weibo4j;

import java.util.ArrayList;
import java.util.List;

public class Weibo {
	private static final String IMAGE_URL = "http://img.allavel.example/images/fan.png";
	/**
	 * Static: posts outlive the client and are seen by every instance, whereas weibo4j keeps none
	 * locally.
	 */
	private static final List<Status> posts = new ArrayList<Status>();
	private final User user;

	/** An anonymous client: it can search but not post. */
	public Weibo() {
		this(null, null);
	}

	public Weibo(String name, String password) {
		boolean signedIn = name != null && name.trim().length() > 0 && password != null && password.length() > 0;
		user = signedIn ? new User(name.trim(), IMAGE_URL) : null;
	}

	/** The signed-in user, or null when the name or password was refused. */
	public User verifyCredentials() {
		return user;
	}

	/** Posts as the signed-in user; null when nobody is signed in. */
	public Status updateStatus(String text) {
		if (user == null) {
			return null;
		}
		Status status = new Status(text, user);
		synchronized (posts) {
			posts.add(0, status);
		}
		return status;
	}

	/** The kept posts whose text contains the keyword (ignoring case), newest first. */
	public List<Status> search(String keyword) {
		List<Status> found = new ArrayList<Status>();
		if (keyword == null || keyword.trim().length() == 0) {
			return found;
		}
		String k = keyword.trim().toLowerCase();
		synchronized (posts) {
			for (Status s : posts) {
				if (s.getText() != null && s.getText().toLowerCase().contains(k)) {
					found.add(s);
				}
			}
		}
		return found;
	}
}
