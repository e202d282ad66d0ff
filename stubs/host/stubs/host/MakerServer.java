/*
 * Stands in for the maker's servers, which cannot be had: the video search (Solr-style, on a Lucene
 * index), its keyword facets, the clip resolver, the clip files, votes, the micro blog list, images,
 * and the activation, count, update and app list services. The app reaches it as its HTTP proxy on
 * 127.0.0.1; it answers by path (the host is ignored), computing each answer from the files in the
 * data dir (system property stubs.data, default stubs/data).
 * A plain socket server, not com.sun.net.httpserver: that one rejects with 400 the raw '^' that the
 * app's keyword queries carry (keyword:(a+b*)^7), as its request line must parse as a java.net.URI.
 */
package stubs.host;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.document.LongPoint;
import org.apache.lucene.document.NumericDocValuesField;
import org.apache.lucene.document.StoredField;
import org.apache.lucene.document.StringField;
import org.apache.lucene.index.DirectoryReader;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.IndexWriterConfig;
import org.apache.lucene.index.Term;
import org.apache.lucene.queryparser.classic.ParseException;
import org.apache.lucene.queryparser.classic.QueryParser;
import org.apache.lucene.search.BooleanClause.Occur;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.ScoreDoc;
import org.apache.lucene.search.Sort;
import org.apache.lucene.search.SortField;
import org.apache.lucene.search.TermQuery;
import org.apache.lucene.store.ByteBuffersDirectory;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class MakerServer {

	static final String XML = "text/xml; charset=UTF-8", TEXT = "text/plain; charset=UTF-8";
	static final String IMAGES = "http://img.allavel.example/images/", CLIPS = "http://clips.allavel.example/clips/";
	/** videos.tsv columns; createtime and lastmodify are turned from hours ago into epoch ms, votes is the base of reservedint1. */
	static final String[] COLS = {"id", "assetName", "assetCode", "playUrl", "type", "createtime", "lastmodify", "videosource", "keyword", "reservedint1", "reservedstr1", "clips"};
	static final Set<String> NUMERIC = Set.of("id", "type", "createtime", "lastmodify");
	static final int ID = 0, CODE = 2, URL = 3, KEYWORD = 8, VOTES = 9, CLIP_COUNT = 11;

	record Reply(int code, String type, byte[] body) {
		Reply(int code, String type, String body) {
			this(code, type, body.getBytes(StandardCharsets.UTF_8));
		}
	}

	private final ServerSocket socket;
	private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "maker-server");
		t.setDaemon(true);
		return t;
	});
	private final List<String> log = Collections.synchronizedList(new ArrayList<>());
	private final File dir = new File(System.getProperty("stubs.data", "stubs/data"));
	private final List<String[]> videos = new ArrayList<>();
	private final Map<String, Integer> votes = new ConcurrentHashMap<>(), counts = new ConcurrentHashMap<>();
	private final List<Element> microblogs, apps;
	private final IndexSearcher searcher;

	private MakerServer(int port) throws Exception {
		long now = System.currentTimeMillis();
		List<String> lines = Files.readAllLines(new File(dir, "videos.tsv").toPath(), StandardCharsets.UTF_8);
		ByteBuffersDirectory index = new ByteBuffersDirectory();
		try (IndexWriter w = new IndexWriter(index, new IndexWriterConfig(new Whole()))) {
			for (String line : lines.subList(1, lines.size())) {
				if (line.isBlank()) continue;
				String[] v = line.split("\t", -1);
				v[5] = "" + (now - (long) (Double.parseDouble(v[5]) * 3600000));
				v[6] = "" + (now - (long) (Double.parseDouble(v[6]) * 3600000));
				Document d = new Document();
				d.add(new StoredField("row", videos.size()));
				for (int i = 0; i < COLS.length; i++) {
					d.add(new StringField(COLS[i], v[i], Field.Store.NO));
					if (NUMERIC.contains(COLS[i])) {
						d.add(new LongPoint(COLS[i], Long.parseLong(v[i])));
						d.add(new NumericDocValuesField(COLS[i], Long.parseLong(v[i])));
					}
				}
				w.addDocument(d);
				videos.add(v);
			}
		}
		searcher = new IndexSearcher(DirectoryReader.open(index));
		microblogs = elements("microblogs.xml", "microblog");
		apps = elements("apps.xml", "app");
		socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		Thread t = new Thread(this::accept, "maker-server-accept");
		t.setDaemon(true);
		t.start();
	}

	/** Starts the server on the port (0 = a free one). */
	public static MakerServer start(int port) {
		try {
			return new MakerServer(port);
		} catch (Exception e) {
			throw new IllegalStateException("server replacement did not start", e);
		}
	}

	public int getPort() {
		return socket.getLocalPort();
	}

	/** One line per answered request: "METHOD path?query". */
	public List<String> getLog() {
		synchronized (log) {
			return new ArrayList<>(log);
		}
	}

	public void stop() {
		try {
			socket.close();
		} catch (IOException e) {
		}
		pool.shutdownNow();
	}

	public static void main(String[] args) throws Exception {
		MakerServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println(s.getPort());
		Thread.currentThread().join();
	}

	private List<Element> elements(String file, String tag) throws Exception {
		NodeList n = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(dir, file)).getElementsByTagName(tag);
		List<Element> list = new ArrayList<>();
		for (int i = 0; i < n.getLength(); i++) list.add((Element) n.item(i));
		return list;
	}

	private void accept() {
		while (!socket.isClosed()) {
			try {
				Socket s = socket.accept();
				pool.execute(() -> serve(s));
			} catch (Exception e) {
			}
		}
	}

	/** One request per connection: reads the request line and headers, answers, closes. */
	private void serve(Socket s) {
		try (s) {
			s.setSoTimeout(30000);
			InputStream in = new BufferedInputStream(s.getInputStream());
			String[] req = readLine(in).split(" ");
			if (req[0].isEmpty()) return;
			int length = 0;
			for (String h = readLine(in); !h.isEmpty(); h = readLine(in)) {
				if (h.toLowerCase().startsWith("content-length:")) length = Integer.parseInt(h.substring(15).trim());
			}
			in.readNBytes(length);
			String target = req.length > 1 ? req[1] : "/";
			int slash = target.indexOf("://");
			if (slash >= 0) target = target.indexOf('/', slash + 3) < 0 ? "/" : target.substring(target.indexOf('/', slash + 3));
			int q = target.indexOf('?');
			Reply r;
			try {
				r = answer(q < 0 ? target : target.substring(0, q), params(q < 0 ? "" : target.substring(q + 1)));
			} catch (Exception e) {
				r = new Reply(400, TEXT, String.valueOf(e));
			}
			String line = req[0] + " " + target;
			log.add(line);
			System.out.println("server: " + line);
			OutputStream out = s.getOutputStream();
			out.write(("HTTP/1.1 " + r.code + (r.code == 200 ? " OK" : " Error") + "\r\nContent-Type: " + r.type + "\r\nContent-Length: "
					+ r.body.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
			if (!"HEAD".equals(req[0])) out.write(r.body);
			out.flush();
		} catch (Exception e) {
		}
	}

	private static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		for (int c = in.read(); c != '\n'; c = in.read()) {
			if (c < 0) break;
			if (c != '\r') b.write(c);
		}
		return b.toString(StandardCharsets.ISO_8859_1);
	}

	private static Map<String, List<String>> params(String query) {
		Map<String, List<String>> p = new HashMap<>();
		for (String pair : query.split("&")) {
			if (pair.isEmpty()) continue;
			int i = pair.indexOf('=');
			String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8);
			p.computeIfAbsent(k, x -> new ArrayList<>()).add(i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
		}
		return p;
	}

	private static String get(Map<String, List<String>> p, String name, String def) {
		return p.containsKey(name) ? p.get(name).get(0) : def;
	}

	private Reply answer(String path, Map<String, List<String>> p) throws Exception {
		String pkg = get(p, "packagename", "");
		switch (path) {
		case "/solr/spiderVideoIndex/select/":
		case "/solr/spiderVideoIndex/select":
			return new Reply(200, XML, select(p));
		case "/obtain": {
			StringBuilder b = new StringBuilder();
			for (String[] v : videos) {
				if (!v[URL].equals(get(p, "url", ""))) continue;
				for (int n = 1; n <= Integer.parseInt(v[CLIP_COUNT]); n++) b.append(CLIPS).append(v[CODE]).append('-').append(n).append(".flv\n");
				break;
			}
			return new Reply(200, TEXT, b.toString());
		}
		case "/vote": {
			String[] v = video(ID, get(p, "id", ""));
			if (v == null) return new Reply(404, TEXT, "no such video");
			votes.merge(v[ID], 1, Integer::sum);
			return new Reply(200, TEXT, "ok " + votes(v));
		}
		case "/microblog/list": {
			StringBuilder b = new StringBuilder();
			int n = 0;
			for (Element m : microblogs) {
				if (!m.getAttribute("package").equals(pkg)) continue;
				n++;
				b.append("<microblog").append(attrs(m, "id", "createtime", "source", "thumbnail_pic")).append("><text>")
						.append(esc(m.getElementsByTagName("text").item(0).getTextContent().trim())).append("</text><user name=\"")
						.append(esc(m.getAttribute("user"))).append("\" profile_image_url=\"").append(IMAGES).append(esc(m.getAttribute("image")))
						.append(".png\"/></microblog>");
			}
			return new Reply(200, XML, head() + "<microblogs totalcount=\"" + n + "\">" + b + "</microblogs>");
		}
		case "/active":
			return new Reply(200, TEXT, "ok");
		case "/count":
			return new Reply(200, TEXT, "" + counts.merge(pkg, 1, Integer::sum));
		case "/update":
			for (Element a : apps) {
				if (!a.getAttribute("packagename").equals(pkg)) continue;
				StringBuilder b = new StringBuilder(head() + "<update>");
				for (String k : new String[] {"packagename", "versioncode", "versionname", "downloadpage"})
					b.append('<').append(k).append('>').append(esc(a.getAttribute(k))).append("</").append(k).append('>');
				return new Reply(200, XML, b.append("</update>").toString());
			}
			return new Reply(404, TEXT, "no such package");
		case "/applist": {
			StringBuilder b = new StringBuilder(head() + "<apps>");
			for (Element a : apps)
				b.append("<app").append(attrs(a, "packagename", "appname", "versionname", "versioncode", "description", "partner")).append(" icon=\"")
						.append(IMAGES).append(esc(a.getAttribute("icon"))).append(".png\"").append(attrs(a, "downloadpage")).append("/>");
			return new Reply(200, XML, b.append("</apps>").toString());
		}
		}
		if (path.startsWith("/clips/") && path.endsWith(".flv") && path.lastIndexOf('-') > 7) {
			String code = path.substring(7, path.lastIndexOf('-'));
			String n = path.substring(path.lastIndexOf('-') + 1, path.length() - 4);
			String[] v = video(CODE, code);
			if (v != null && n.matches("[1-9][0-9]{0,3}") && Integer.parseInt(n) <= Integer.parseInt(v[CLIP_COUNT]))
				return new Reply(200, "application/octet-stream", ("clip " + code + " part " + n + "\n").repeat(64));
		}
		if (path.matches("/images/[A-Za-z0-9_-]+\\.png")) {
			File f = new File(dir, path.substring(1));
			if (f.isFile()) return new Reply(200, "image/png", Files.readAllBytes(f.toPath()));
		}
		return new Reply(404, TEXT, "not found");
	}

	private String[] video(int col, String value) {
		for (String[] v : videos) if (v[col].equals(value)) return v;
		return null;
	}

	private int votes(String[] v) {
		return Integer.parseInt(v[VOTES]) + votes.getOrDefault(v[ID], 0);
	}

	/** Solr-style select: q and every fq must match; sort, start, rows; facet counts over all matches. */
	private String select(Map<String, List<String>> p) throws Exception {
		BooleanQuery.Builder query = new BooleanQuery.Builder().add(parse(get(p, "q", "*:*")), Occur.MUST);
		for (String fq : p.getOrDefault("fq", List.of())) query.add(parse(fq), Occur.FILTER);
		List<SortField> sort = new ArrayList<>();
		for (String s : get(p, "sort", "").trim().split("\\s*,\\s*")) {
			if (s.isEmpty()) continue;
			String[] f = s.split("\\s+");
			// Only id, type, createtime and lastmodify can be sorted on, and any other name ends
			// in a 400 reply; Solr also accepts sorting by score.
			if (!NUMERIC.contains(f[0])) throw new IllegalArgumentException("can not sort on " + f[0]);
			sort.add(new SortField(f[0], SortField.Type.LONG, f.length > 1 && f[1].equalsIgnoreCase("desc")));
		}
		int all = Math.max(1, searcher.getIndexReader().maxDoc());
		ScoreDoc[] hits = (sort.isEmpty() ? searcher.search(query.build(), all) : searcher.search(query.build(), all, new Sort(sort.toArray(new SortField[0])))).scoreDocs;
		List<String[]> found = new ArrayList<>();
		for (ScoreDoc h : hits) found.add(videos.get(searcher.storedFields().document(h.doc).getField("row").numericValue().intValue()));
		int start = Integer.parseInt(get(p, "start", "0")), rows = Integer.parseInt(get(p, "rows", "10"));
		// status and QTime are fixed at 0, unlike Solr, which reports the query's time in
		// milliseconds.
		StringBuilder b = new StringBuilder(head() + "<response><lst name=\"responseHeader\"><int name=\"status\">0</int><int name=\"QTime\">0</int></lst>");
		b.append("<result name=\"response\" numFound=\"").append(found.size()).append("\" start=\"").append(start).append("\">");
		for (String[] v : found.subList(Math.min(start, found.size()), Math.min(start + rows, found.size()))) {
			b.append("<doc>");
			// Every column but clips is returned for each doc; the fl parameter, which in Solr
			// picks the returned fields, is ignored here.
			for (int i = 0; i < CLIP_COUNT; i++) {
				String tag = i == 0 || i == 5 || i == 6 ? "long" : i == 4 || i == VOTES ? "int" : "str";
				b.append('<').append(tag).append(" name=\"").append(COLS[i]).append("\">").append(i == VOTES ? "" + votes(v) : esc(v[i])).append("</").append(tag).append('>');
			}
			b.append("</doc>");
		}
		b.append("</result>");
		if ("true".equals(get(p, "facet", ""))) {
			b.append("<lst name=\"facet_counts\"><lst name=\"facet_queries\"/><lst name=\"facet_fields\">");
			int min = Integer.parseInt(get(p, "facet.mincount", "0")), limit = Integer.parseInt(get(p, "facet.limit", "100"));
			for (String field : p.getOrDefault("facet.field", List.of())) {
				int col = List.of(COLS).indexOf(field);
				if (col < 0) throw new IllegalArgumentException("undefined field " + field);
				Map<String, Integer> c = new LinkedHashMap<>();
				for (String[] v : videos) c.put(v[col], 0);
				for (String[] v : found) c.merge(v[col], 1, Integer::sum);
				b.append("<lst name=\"").append(esc(field)).append("\">");
				// Entries are always ordered by count, ties by value, and facet.sort is ignored;
				// Solr orders by count only when facet.limit is positive and by index order
				// otherwise.
				c.entrySet().stream().filter(e -> e.getValue() >= min && !e.getKey().isBlank())
						.sorted(Map.Entry.<String, Integer>comparingByValue(Comparator.reverseOrder()).thenComparing(Map.Entry.comparingByKey()))
						.limit(limit < 0 ? Long.MAX_VALUE : limit)
						.forEach(e -> b.append("<int name=\"").append(esc(e.getKey())).append("\">").append(e.getValue()).append("</int>"));
				b.append("</lst>");
			}
			b.append("</lst></lst>");
		}
		return b.append("</response>").toString();
	}

	/**
	 * Lucene's classic syntax over untokenized fields: a term matches a whole field value (so a
	 * Chinese keyword is one term and abc* a prefix of it), ranges on numeric fields are LongPoint ranges.
	 */
	private static Query parse(String q) throws ParseException {
		QueryParser parser = new QueryParser("keyword", new Whole()) {
			@Override
			protected Query getFieldQuery(String field, String text, boolean quoted) {
				return new TermQuery(new Term(field, text));
			}

			@Override
			protected Query getRangeQuery(String field, String a, String b, boolean incA, boolean incB) throws ParseException {
				if (!NUMERIC.contains(field)) return super.getRangeQuery(field, a, b, incA, incB);
				long lo = a == null ? Long.MIN_VALUE : incA ? Long.parseLong(a) : Long.parseLong(a) + 1;
				long hi = b == null ? Long.MAX_VALUE : incB ? Long.parseLong(b) : Long.parseLong(b) - 1;
				return LongPoint.newRangeQuery(field, lo, hi);
			}
		};
		parser.setAllowLeadingWildcard(true);
		return parser.parse(q);
	}

	/** Keeps query text as it is (the parser only normalizes wildcard and range terms through it). */
	static class Whole extends Analyzer {
		@Override
		protected TokenStreamComponents createComponents(String field) {
			throw new UnsupportedOperationException("fields are not analyzed");
		}
	}

	private static String head() {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n";
	}

	private static String attrs(Element e, String... names) {
		StringBuilder b = new StringBuilder();
		for (String n : names) b.append(' ').append(n).append("=\"").append(esc(e.getAttribute(n))).append('"');
		return b.toString();
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
