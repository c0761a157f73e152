package aries.base.profile;

public interface IProfileThread {

    /**
     * スレッドの処理開始時に呼び出される
     *
     * @param thread 対象のスレッド
     * @param name 実行名
     */
    void profile(Thread thread, String name);

    /**
     * 親スレッドを指定してスレッド単位で呼び出す
     */
    void profile(Thread thread, Thread parent);
    void end(Thread thread, Throwable thr);
}
