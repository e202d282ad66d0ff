// Stands in for weibo4j.User of Sina's old weibo4j client: the signed-in or posting account.
package weibo4j;

public class User {
	private final String name;
	private final String profileImageURL;

	public User(String name, String profileImageURL) {
		this.name = name;
		this.profileImageURL = profileImageURL;
	}

	public String getName() {
		return name;
	}

	public String getProfileImageURL() {
		return profileImageURL;
	}
}
