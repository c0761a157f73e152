package aries.base;

import java.util.List;

/**
 * Module(control, runtime) 의 진입점. ModuleManager 가 module class loader 로 구현 클래스를 로딩한다.
 */
public interface IModuleMain {

    void start();

    void stop();

    void trigger();

    void apply();

    void redefine(int pointCutInfo, String key);

    void redefine(List<String> list, int type);

    void setIniFiles(String[] iniFiles);

    void reset(String key);
}
