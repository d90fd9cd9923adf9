package galnofen.android.core.callback;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import galnofen.android.util.Logger;

/**
 * Holds the registered callbacks by channel and fans each call out to them.
 */
public class CallbackCenter {
    private static final Logger log = new Logger(CallbackCenter.class);

    private final ChannelManager channelManager = new ChannelManager();
    private final Map<String, List<Object>> channels = new ConcurrentHashMap<String, List<Object>>();

    public ChannelManager getChannelManager() {
        return channelManager;
    }

    public void addCallback(String channel, Object callback) {
        List<Object> callbacks = channels.get(channel);
        if (callbacks == null) {
            channels.put(channel, callbacks = new CopyOnWriteArrayList<Object>());
        }
        callbacks.add(callback);
    }

    /**
     * @return one object of the given callback type that calls each method on every callback of
     *         that type registered in the given channels. A callback that throws is logged and the
     *         others are still called.
     */
    @SuppressWarnings("unchecked")
    public <T> T getCallback(final Class<T> type, final String... channelNames) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                if (method.getDeclaringClass() == Object.class) {
                    return method.invoke(this, args);
                }
                for (String channel : channelNames) {
                    for (Object callback : channels.getOrDefault(channel, Collections.emptyList())) {
                        if (type.isInstance(callback)) {
                            try {
                                method.invoke(callback, args);
                            } catch (InvocationTargetException e) {
                                log.e(e.getCause());
                            }
                        }
                    }
                }
                return null;
            }
        });
    }

    /**
     * @return the fan-out of {@link #getCallback(Class, String...)} over the default and the
     *         system channel.
     */
    public <T> T getCallback(Class<T> type) {
        return getCallback(type, channelManager.getDefaultChannel(), channelManager.getSystemChannel());
    }
}
