/*
 * Derives agent feature switches from ConfigCache. The gated switches require enable(), which is
 * true only when the "enable" setting is on and JavaAgent loaded its configuration.
 * enableDataSourceTrace, enableWrapperContextJdbcTrace and the debug list getters read their
 * settings directly, without that gate.
 */
package aries.base;

import aries.base.config.AgentBaseConfigValueDef;
import aries.base.config.ConfigCache;
import aries.util.StringSet;

//설정값 기능
public class StrictAssociateBaseConfigValueValidation {

    protected StrictAssociateBaseConfigValueValidation() {
    }

    public static boolean enable() {
        return ConfigCache.getBoolean("enable") && JavaAgent.enable;
    }

    public static boolean enableSqlTrace() {
        // When the key is absent, it defaults to true, as long as enable() holds.
        return enable() && ConfigCache.getBoolean("enable_sql_trace", true);
    }

    public static boolean enableDataSourceTrace() {
        return ConfigCache.getBoolean("enable_datasource_trace", true);
    }

    public static boolean isJdbcDataSourceClass(String className) {
    	//설정된 jdbc 데이터 소스 클래스 목록
        StringSet ss = ConfigCache.getStringSet("jdbc_datasource_class", AgentBaseConfigValueDef.jdbc_datasource_class);

        // A null or empty class set matches nothing.
        if (ss == null || ss.isEmpty()) {
            return false;
        } else {
        	//contains()를 통해 해당 클래스가 이에 포함되어 있는지 여부 판단
            return ss.contains(className);
        }
    }
    
    public static boolean enableWrapperContextJdbcTrace() {
        return ConfigCache.getBoolean("enable_wrapper_context_jdbc_trace",false);
    }
 
    public static boolean enableDebugMode() {
        return enable() && ConfigCache.getBoolean("debug_mode",false);
    }
    
    public static boolean enableDebugParam() {
        return enable() && ConfigCache.getBoolean("debug_param",false);
    }
    
    public static String[] getDebugClasses() {
        return ConfigCache.getValues("debug_class");
    }
    
    public static String[] getDebugMethods() {
        return ConfigCache.getValues("debug_method");
    }    
    
    public static String[] ignoreDebugClass() {
    	return ConfigCache.getValues("ignore_debug_class");
    }    
    
    public static String[] ignoreDebugMethod() {
    	return ConfigCache.getValues("ignore_debug_method");
    }    
    

    public static boolean enableTopologyMode() {
        return enable() && ConfigCache.getBoolean("topology_mode", true);
    }

    private static boolean dumpSocket() {
        return enable() && ConfigCache.getBoolean("socket_dump", false);
    }

    public static boolean dumpSocketRead() {
        // && binds tighter than ||, so this reads as socket_dump or (enable() and
        // socket_read_dump). Either switch turns on read dumps, and both are gated by enable().
        return dumpSocket() || enable() && ConfigCache.getBoolean("socket_read_dump", false);
    }

    public static boolean dumpSocketWrite() {
        return dumpSocket() || enable() && ConfigCache.getBoolean("socket_write_dump", false);
    }
    
}
