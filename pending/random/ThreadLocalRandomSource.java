package random;

import java.util.Random;

import kb.k_2;

public final class ThreadLocalRandomSource extends AbstractRandom {
    public final RandomThreadLocal randomHolder = new RandomThreadLocal();

    @Override
    public final Random getRandom() {
        Object tmp = this.randomHolder.get();
        k_2.e(tmp, "get(...)");
        return (Random) tmp;
    }

}
