// Stand-in for the game's Player: hands over an inventory, open menus, flags and received messages.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Player extends Entity {
    private final Inventory inventory;
    public final AbstractContainerMenu f_36095_;
    public AbstractContainerMenu f_36096_;
    public boolean shiftKeyDown;
    public boolean creative;
    /** False in adventure mode, where the player may not build. */
    public boolean mayBuild = true;
    /** The horizontal direction the player looks in. */
    public Direction facing = Direction.NORTH;
    /** Each message the player was shown, action-bar ones too. */
    public final List<Component> messages = new ArrayList<>();

    public Player(Level level, Inventory shared) {
        super(level);
        this.inventory = shared == null ? new Inventory(this) : new Inventory(this, shared);
        this.f_36095_ = new InventoryMenu();
        this.f_36096_ = f_36095_;
    }

    public Inventory m_150109_() {
        return inventory;
    }

    public ItemStack m_21120_(InteractionHand hand) {
        return inventory.m_8020_(hand == InteractionHand.MAIN_HAND ? inventory.getSelected() : Inventory.OFFHAND_SLOT);
    }

    public void m_21008_(InteractionHand hand, ItemStack stack) {
        inventory.m_6836_(hand == InteractionHand.MAIN_HAND ? inventory.getSelected() : Inventory.OFFHAND_SLOT, stack);
    }

    public ItemStack m_21205_() {
        return m_21120_(InteractionHand.MAIN_HAND);
    }

    public ItemStack m_21206_() {
        return m_21120_(InteractionHand.OFF_HAND);
    }

    public void m_5661_(Component message, boolean actionBar) {
        messages.add(message);
    }

    public boolean m_6144_() {
        return shiftKeyDown;
    }

    public boolean m_7500_() {
        return creative;
    }

    /** May the player use that item on that spot. */
    public boolean m_36204_(BlockPos pos, Direction face, ItemStack stack) {
        return mayBuild;
    }

    public String lastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1).getString();
    }
}
