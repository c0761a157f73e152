package aries.base.config;

/**
 * Default of each key that the config files may leave out, one field per key, named as the key.
 * config_dir has none here: it defaults to the folder of the config file.
 */
public class AgentBaseConfigValueDef {

	public static final boolean enable = true;

	/** 0 off, 1 info, 2 debug, 3 trace */
	public static final byte log_level = 1;
	/** May start with {agent_home}, the folder of the agent jar. */
	public static final String log_dir = "{agent_home}/logs";
	/** Empty: agent_<domain>_<inst>.log */
	public static final String log_file = "";
	public static final boolean log_rotation = false;
	/** Days a rotated log file is kept, 0 to 365 */
	public static final short log_max_age = 30;
	/** Empty: the platform encoding */
	public static final String log_encoding = "";

	/** Below 1: unknown */
	public static final short domain_id = 0;
	public static final short inst_id = 0;

	/** Seconds */
	public static final int _timeout_module_loading = 10;

	/** Comma separated prefixes of file names that are not tracked */
	public static final String _exclude_agent_file = "";
	public static final boolean enable_socket_wrapper_trace = false;
	public static final boolean trace_socket_wrapper = false;
	/** 0: no stack */
	public static final int socket_stack_local_port = 0;
	public static final int socket_stack_remote_port = 0;
	public static final int collection_minimum_trace_count = 10000;
	public static final int collection_auto_stack_trace_count = 50000;

	/** Comma separated DataSource class names that are not wrapped */
	public static final String jdbc_datasource_class = "";

	/** Comma separated names for DebugProxy */
	public static final String debug_class = "";
	public static final String debug_method = "";
	public static final String ignore_debug_class = "";
	public static final String ignore_debug_method = "";

	private AgentBaseConfigValueDef() {
	}
}
