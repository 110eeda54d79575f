// Stand-in for the game's BlockBehaviour: the properties a block is made with.
package net.minecraft.world.level.block.state;

public abstract class BlockBehaviour {
    protected final float destroyTime;

    protected BlockBehaviour(Properties properties) {
        this.destroyTime = properties.destroyTime;
    }

    /** Of the strength only the destroy time is kept (below 0: unbreakable); tool needs matter only to the game's mining. */
    public static class Properties {
        private float destroyTime;

        public static Properties of() {
            return new Properties();
        }

        public static Properties m_60926_(BlockBehaviour block) {
            return new Properties().m_60913_(block.destroyTime, 0.0F);
        }

        public Properties m_60913_(float destroyTime, float explosionResistance) {
            this.destroyTime = destroyTime;
            return this;
        }

        public Properties m_60999_() {
            return this;
        }
    }
}
