package aries.base.sql;

/**
 * Remembers the SQL a statement wrapper gives it and whether a statement that changes data has run
 * since the last commit.
 */
public class CommitChecker {

	private static final String[] CHANGES = {"INSERT", "UPDATE", "DELETE", "MERGE"};

	/** 마지막으로 받은 SQL */
	public String sql;
	/** 데이터 변경 SQL 실행 후 미커밋 여부 */
	public boolean uncommitted;

	public void setSql(final String sql) {
		this.sql = sql;
	}

	/**
	 * The given SQL has run.
	 */
	public void begin(final String sql) {
		this.sql = sql;
		begin();
	}

	/**
	 * The SQL last set has run (a batch).
	 */
	public void begin() {
		if(this.sql == null) {
			return;
		}
		final String s = this.sql.trim();
		for(String c : CHANGES) {
			if(s.regionMatches(true, 0, c, 0, c.length())) {
				this.uncommitted = true;
				return;
			}
		}
	}
}
