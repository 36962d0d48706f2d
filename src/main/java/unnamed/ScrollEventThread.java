package unnamed;

import android.os.SystemClock;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import ru.com.fendania.zulumobile.ZuluMobileApp;
import ru.com.fendania.zulumobile.core.viewer.MapView;
import ru.com.fendania.zulumobile.utils.RectL;

/**
 * Поток обработки событий прокрутки карты.
 */
public final class ScrollEventThread extends Thread {

    public static final Logger2 LOG = LoggerFactory.getInstance().getLogger("Scroll", false);

    /**
     * Сигнал пробуждения и остановки потока.
     */
    public final ManualEvent scrollSignal = new ManualEvent();

    /**
     * Очередь целевых координат, устанавливаемых извне
     */
    public final ScrollQueue scrollQueue = new ScrollQueue();

    /**
     * Блокировки для безопасного доступа к полям карты.
     */
    public final ReentrantReadWriteLock mapLock = new ReentrantReadWriteLock();

    /**
     * Ссылка на карту
     */
    public final MapView mapView;

    /**
     * Объект, который вычисляет состояние скролла.
     */
    public final FlingScroller2 scrollState;

    /**
     * Текущий интервал опроса в миллисекундах.
     */
    public long interval = IDLE_INTERVAL;

    /**
     * Время последней прокрутки в миллисекундах.
     */
    public long lastScrollTime = 0L;

    /**
     * Время начала последней итерации цикла в миллисекундах.
     */
    public long lastTickTime = 0L;

    /**
     * Признак идущей анимации прокрутки; по её завершении слои перерисовываются.
     */
    public final AtomicBoolean continuedDrawing = new AtomicBoolean(false);

    /**
     * Интервал опроса во время прокрутки.
     */
    public static final long ACTIVE_INTERVAL = 10L;

    /**
     * Интервал опроса, когда карта в состоянии ожидания.
     */
    public static final long IDLE_INTERVAL = 10000L;

    /**
     * Конструктор принимающий в качестве аргумента ссылку на {@link MapView}.
     */
    public ScrollEventThread(MapView map) {
        super("ScrollEventThread");
        this.mapView = map;
        this.scrollState = new FlingScroller2(map.getContext());
    }

    /**
     * Пробуждает поток прокрутки.
     */
    public void wakeScrollThread() {
        this.scrollSignal.wakeAll();
    }

    /**
     * Применяет к состоянию карты вычисленное значение состояние скролла.
     *
     * @return {@code true}, если прокрутка ещё не завершена.
     */
    public boolean applyScrollState() {
        // Write lock because the map center changes here.
        this.mapLock.writeLock().lock();

        boolean result;
        try {
            boolean scrolled = this.scrollState.computeScrollOffset();
            boolean finished = this.scrollState.isFinished();
            result = !finished;
            if (scrolled) {
                this.mapView.setCenter(this.scrollState.getCurrX(), this.scrollState.getCurrY());
            }
            if (scrolled) {
                this.mapView.requestRedraw();
            }

            // The flag is cleared before redrawing, so the layers redraw once per finished fling
            // or nudge.
            if (finished && this.continuedDrawing.get()) {
                this.continuedDrawing.set(false);
                LayerScheduler.obtainDepth().post();
            }
            return result;
        } finally {
            this.mapLock.writeLock().unlock();
        }
    }

    /**
     * Прекращает прокрутку и завершает поток.
     */
    public void startScroll() {
        this.scrollState.setFinished(true);
        this.scrollSignal.set();
    }

    /**
     * Прекращает процесс скролла.
     *
     * @return {@code true}, если прокрутка ещё шла.
     */
    public boolean stopScroll() {
        this.mapLock.writeLock().lock();

        boolean result;
        try {
            boolean finished = this.scrollState.isFinished();
            result = !finished;
            // The flag is cleared as well, so a cancelled animation does not trigger the final
            // layer redraw.
            this.scrollState.setFinished(true);
            this.continuedDrawing.set(false);

            // A redraw is requested only when a running scroll was interrupted.
            if (!finished) {
                this.mapView.requestRedraw();
            }
            return result;
        } finally {
            this.mapLock.writeLock().unlock();
        }
    }

    /**
     * Функция-обёртка для проверки состояния скроллинга.
     *
     * @return {@code true} в случае, если скроллинг завершён.
     */
    public boolean isScrollFinished() {
        this.mapLock.readLock().lock();

        try {
            return this.scrollState.isFinished();
        } finally {
            this.mapLock.readLock().unlock();
        }
    }

    /**
     * Добавляет переданные параметры в очередь задач прокрутки для их последующей обработки.
     *
     * @param targetX X текущей цели
     * @param targetY Y текущей цели
     * @param currX   X текущей позиции
     * @param currY   Y текущей позиции
     */
    public void enqueueScroll(long targetX, long targetY, long currX, long currY) {
        // A target equal to the current position queues nothing and does not wake the thread.
        if (targetX != currX || targetY != currY) {
            // false means the pending event was replaced, not that this one was lost.
            if (!this.scrollQueue.offer(targetX, targetY, currX, currY)) {
                LOG.warn("Override previous scroll event");
            }
            this.scrollSignal.wakeAll();
        }
    }

    /**
     * Сдвигает текущую позицию карты на указанную величину.
     *
     * @param targetX X текущей цели
     * @param targetY Y текущей цели
     * @param currX   X текущей позиции
     * @param currY   Y текущей позиции
     */
    public void scrollByDelta(long targetX, long targetY, long currX, long currY) {
        // Both times are set to now, so the run loop treats this as fresh activity and keeps
        // advancing the scroll state.
        this.lastScrollTime = SystemClock.uptimeMillis();
        this.lastTickTime = this.lastScrollTime;
        // sync = true clears the queue, so older async events are not replayed after this direct
        // move.
        applyScroll(targetX - currX, targetY - currY, true);
    }

    /**
     * Прокручивает текущую позицию карты на указанную величину.
     *
     * @param curX X текущей позиции
     * @param curY Y текущей позиции
     * @param sync {@code true}, если прокрутка синхронная; тогда очередь очищается
     */
    public void applyScroll(long curX, long curY, boolean sync) {
        this.mapLock.readLock().lock();
        try {
            if (sync) {
                this.scrollQueue.clear();
            }
            if (LOG.isDebugEnabled()) {
                LOG.debug("On scroll: " + curX + ", " + curY + ", " + (sync ? "sync" : "async"));
            }
            ZuluMobileApp.MC.onMapScrolled();
        } catch (Throwable t) {
            LOG.error("Unxpected error:", t);
        } finally {
            this.mapLock.readLock().unlock();
        }
    }

    /**
     * Вызывает эффект смахивания из текущей позиции.
     *
     * @param velocityX горизонтальная составляющая начальной скорости
     * @param velocityY вертикальная составляющая начальной скорости
     * @param bounds    границы конечного состояния сцены проекции
     */
    public void fling(float velocityX, float velocityY, RectL bounds) {
        this.mapLock.writeLock().lock();

        try {
            // Set before the fling starts, so applyScrollState redraws the layers when it ends.
            this.continuedDrawing.set(true);
            // Negated so the center moves opposite to the finger; fractional velocity is
            // truncated.
            int velX = -(int) velocityX;
            int velY = -(int) velocityY;
            this.scrollState.fling(this.mapView.getCenterX(),
                    this.mapView.getCenterY(),
                    velX,
                    velY,
                    bounds.left,
                    bounds.right,
                    bounds.top,
                    bounds.bottom);
        } finally {
            this.mapLock.writeLock().unlock();
        }
    }

    /**
     * Moves the map center by the given amount over 500 ms.
     *
     * @param deltaX The desired horizontal distance to travel.
     * @param deltaY The desired vertical distance to travel.
     */
    public void nudgeScroll(long deltaX, long deltaY) {
        this.mapLock.writeLock().lock();

        try {
            long currentX = this.mapView.getCenterX();
            long currentY = this.mapView.getCenterY();
            // With no scroll running, the queued target is one unit from the center toward the
            // delta, e.g. deltaX = -40 gives currentX - 1. A running scroll's final point is used
            // instead.
            long finalX = currentX + (int) Math.signum(deltaX);
            long finalY = currentY + (int) Math.signum(deltaY);
            if (!this.scrollState.isFinished()) {
                finalX = this.scrollState.getFinalX();
                finalY = this.scrollState.getFinalY();
            }
            this.continuedDrawing.set(true);
            this.scrollState.startScrollWithDuration(currentX, currentY, deltaX, deltaY, 500);
            // Queueing wakes the thread; zero deltas with no running scroll queue nothing.
            enqueueScroll(finalX, finalY, currentX, currentY);
        } finally {
            this.mapLock.writeLock().unlock();
        }
    }

    @Override
    public void run() {
        long[] coords = {0L, 0L};

        // Runs until the signal is set; startScroll sets it.
        while (!scrollSignal.isSet()) {
            // Coordinates are zeroed each pass so a failed poll leaves no stale values.
            coords[0] = 0L;
            coords[1] = 0L;
            lastTickTime = SystemClock.uptimeMillis();
            try {
                if (scrollQueue.poll(coords)) {
                    applyScroll(coords[0], coords[1], false);
                    lastScrollTime = lastTickTime;
                    interval = ACTIVE_INTERVAL;
                } else {
                    long delta = SystemClock.uptimeMillis() - lastScrollTime;
                    // After more than 1 s without a queued event, the thread goes idle: continued
                    // drawing stops, lastScrollTime becomes 0, and it waits up to 10 s or until
                    // woken. With lastScrollTime still 0 from startup, the first empty pass goes
                    // idle at once.
                    if (delta > 1000L) {
                        // The map has come to rest after moving: the controller updates what
                        // depends on the view (ruler, centre text, the active tool).
                        if (lastScrollTime > 0L) {
                            ZuluMobileApp.MC.onStopView();
                        }
                        if (mapView.stopContinuedDrawing()) {
                            if (LOG.isDebugEnabled()) {
                                LOG.debug("Continued drawing switched off");
                            }
                        }
                        lastScrollTime = 0L;
                        interval = IDLE_INTERVAL;
                        scrollSignal.awaitSignalTimed(TimeUnit.MILLISECONDS, IDLE_INTERVAL);
                    }
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("Interval: " + interval);
                    }
                }
                // The scroll state advances only while lastScrollTime is non-zero, i.e. until the
                // idle branch resets it.
                if (lastScrollTime > 0L) {
                    boolean continued = applyScrollState();
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("Continue scroll: " + continued);
                    }
                    // Polls at the active interval; a queued event wakes the thread at once.
                    scrollSignal.awaitSignalTimed(TimeUnit.MILLISECONDS, interval);
                }
            } catch (Throwable e) {
                LOG.error("Unpexpected error: ", e);
            }
        }
        if (LOG.isDebugEnabled()) {
            LOG.debug("Scroll thread finished");
        }
    }
}
