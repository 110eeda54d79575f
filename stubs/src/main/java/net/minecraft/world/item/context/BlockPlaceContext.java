// Stand-in for the game's BlockPlaceContext: where a used block item puts its block.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;

public class BlockPlaceContext extends UseOnContext {
    private final BlockPos pos;

    public BlockPlaceContext(UseOnContext context) {
        super(context.m_43725_(), context.m_43723_(), context.m_43724_(), context.m_43722_(), context.hit());
        BlockPos clicked = context.m_8083_();
        // An air block is filled itself; any other block gets the new one beside the clicked face.
        this.pos = context.m_43725_().m_8055_(clicked).m_60795_() ? clicked : clicked.m_121945_(context.m_43719_());
    }

    @Override
    public BlockPos m_8083_() {
        return pos;
    }

    /** True when the target is air inside the build height. */
    public boolean m_7059_() {
        return !m_43725_().m_151570_(pos) && m_43725_().m_8055_(pos).m_60795_();
    }
}
