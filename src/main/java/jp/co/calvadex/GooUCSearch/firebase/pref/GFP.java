/*
 * The messages for Firebase Performance are the enum constants themselves. Each constant carries
 * mutable fields, is posted on the default EventBus, and the subscriber reads the fields and then
 * calls clear. Because a constant is one shared instance for the whole process, its fields are
 * global state. A second use of the same constant before the first is handled replaces what the
 * subscriber reads.
 */
package jp.co.calvadex.GooUCSearch.firebase.pref;

import android.support.annotation.NonNull;

import org.greenrobot.eventbus.EventBus;

/**
 * FirebasePerformance に送る内容。send() で EventBus に流し、GooFirebaseHandler が計測する。
 */
public class GFP
{
    /**
     * トレースの開始・終了。定数は共有なので、送った名前は GooFirebaseHandler が処理後 clear() する。
     */
    public enum Trace
    {
        START,
        END;

        private GFPTraceName mTraceName;

        /**
         * Sets the name on the shared constant and then posts it. If delivery is deferred,
         * START.send(a) followed by START.send(b) makes both deliveries read b.
         */
        public void send(@NonNull GFPTraceName traceName) {
            mTraceName = traceName;
            EventBus.getDefault().post(this);
        }

        public GFPTraceName getTraceName() {
            return mTraceName;
        }

        public boolean isStart() {
            return this == START;
        }

        public boolean isEnd() {
            return this == END;
        }

        /**
         * Resets the shared field so that a stale name cannot be read along with a later post of
         * the same constant.
         */
        public void clear() {
            mTraceName = null;
        }
    }

    /**
     * 実行中トレースへのキャッシュ結果の記録。メトリクス名は "<キャッシュ名>_<HIT|MISS>"。
     */
    public enum Cache
    {
        HIT,
        MISS;

        private GFPTraceName mTraceName;
        private GFPTraceCache mTraceCache;

        public GFPTraceName getTraceName() {
            return mTraceName;
        }

        public GFPTraceCache getTraceCache() {
            return mTraceCache;
        }

        /**
         * Returns this constant, so a subscriber holding the received object can tell HIT from
         * MISS.
         */
        public Cache getCacheStatus() {
            return this;
        }

        /**
         * Both fields are nulled together because the same HIT or MISS instance is reused by every
         * cache report.
         */
        public void clear() {
            mTraceName = null;
            mTraceCache = null;
        }
    }

    /**
     * 実行中トレースの属性の追加・削除
     */
    public enum Attribute
    {
        ADD,
        REMOVE;

        private GFPTraceName mTraceName;
        private GFPTraceAttributeKey mKey;
        private String mValue;

        public GFPTraceName getTraceName() {
            return mTraceName;
        }

        public GFPTraceAttributeKey getTraceAttributeKey() {
            return mKey;
        }

        public String getTraceAttributeValue() {
            return mValue;
        }

        public boolean isAdd() {
            return this == ADD;
        }

        public boolean isRemove() {
            return this == REMOVE;
        }

        /**
         * All three fields are shared by every ADD or every REMOVE use, so they are reset as one
         * unit.
         */
        public void clear() {
            mTraceName = null;
            mKey = null;
            mValue = null;
        }
    }
}
